/*
 * Builds a window with two rows of title and value labels above an empty panel with a titled
 * border, all placed with the swing-layout GroupLayout. The constructor does all the work through
 * initComponents. main only posts ShowInfoFrameTask to the event queue, and that task creates and
 * shows the frame. Both rows get the same title and value texts. Label texts, the border's message
 * key and its font name come from an encoded string table that is decoded once, when the class
 * loads.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

public class InfoFrame extends JFrame {
	private static final long serialVersionUID = -7237970627969755705L;

	private JPanel detailsPanel;
	private JLabel leftTitleLabel;
	private JLabel rightTitleLabel;
	private JLabel leftValueLabel;
	private JLabel rightValueLabel;
	private JPanel topPanel;
	private JPanel topRowPanel;
	private JPanel borderPanel;

	/**
	 * Indexes 0 and 2 are the title and value texts of both label rows, 1 is a MessageManager key
	 * for the border title, and 3 is the border's font name.
	 */
	private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };

	// Strings are stored XOR-encoded with a five-character cyclic key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// The key choice cycles every five characters: index 7 gives i % 5 == 2, so key 87. XOR
		// with the same key undoes itself.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 22;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 50;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern() returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}

	
	public InfoFrame() {
		initComponents();
	}

	private void initComponents() {
		topPanel = new JPanel();
		topRowPanel = new JPanel();
		leftTitleLabel = new JLabel();
		leftValueLabel = new JLabel();
		detailsPanel = new JPanel();
		rightValueLabel = new JLabel();
		rightTitleLabel = new JLabel();
		borderPanel = new JPanel();

		//======== this ========
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		//---- leftTitleLabel ----
		leftTitleLabel.setText(strings[0]);

		//---- leftValueLabel ----
		leftValueLabel.setText(strings[2]);

		// In the top row the title label prefers 174 px and may stretch without limit, while the
		// value label stays at 27 px, so any extra width goes to the title.
		GroupLayout topRowPanelLayout = new GroupLayout(topRowPanel);
		topRowPanel.setLayout(topRowPanelLayout);
		topRowPanelLayout.setHorizontalGroup(
			topRowPanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, topRowPanelLayout.createSequentialGroup()
					.add(leftTitleLabel, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.RELATED)
					.add(leftValueLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
		);
		// Both labels line up on their text baseline and prefer a height of 22 px.
		topRowPanelLayout.setVerticalGroup(
			topRowPanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(topRowPanelLayout.createParallelGroup(GroupLayout.BASELINE)
					.add(leftValueLabel, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE)
					.add(leftTitleLabel, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE))
		);

		//---- rightValueLabel ----
		rightValueLabel.setText(strings[2]);

		//---- rightTitleLabel ----
		rightTitleLabel.setText(strings[0]);

		// The second row fixes the title at 164 px and the value at 27 px. The gap between them
		// prefers 16 px and takes any extra width, which keeps the value at the right edge.
		GroupLayout detailsPanelLayout = new GroupLayout(detailsPanel);
		detailsPanel.setLayout(detailsPanelLayout);
		detailsPanelLayout.setHorizontalGroup(
			detailsPanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, detailsPanelLayout.createSequentialGroup()
					.add(rightTitleLabel, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.RELATED, 16, Short.MAX_VALUE)
					.add(rightValueLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
		);
		detailsPanelLayout.setVerticalGroup(
			detailsPanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(detailsPanelLayout.createParallelGroup(GroupLayout.BASELINE)
					.add(rightValueLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.add(rightTitleLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
		);

		//======== topPanel ========
		{

			// The two rows stack vertically and stretch to the panel width. A trailing gap that
			// prefers 172 px takes the remaining height.
			GroupLayout topPanelLayout = new GroupLayout(topPanel);
			topPanel.setLayout(topPanelLayout);
			topPanelLayout.setHorizontalGroup(
				topPanelLayout.createParallelGroup(GroupLayout.LEADING)
					.add(topRowPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(detailsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			);
			topPanelLayout.setVerticalGroup(
				topPanelLayout.createParallelGroup(GroupLayout.LEADING)
					.add(topPanelLayout.createSequentialGroup()
						.add(topRowPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(detailsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(172, Short.MAX_VALUE))
			);
		}

		//======== borderPanel ========
		{
			// Only the border title goes through MessageManager. strings[3] is used directly as
			// the font family, at 11 pt plain with black text.
			borderPanel.setBorder(BorderFactory.createTitledBorder(null, MessageManager.getMessage(strings[1]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(strings[3], Font.PLAIN, 11), new Color(0, 0, 0)));

			GroupLayout borderPanelLayout = new GroupLayout(borderPanel);
			borderPanel.setLayout(borderPanelLayout);
			// The bordered panel holds no components, only an empty area that prefers 191 by 158
			// px.
			borderPanelLayout.setHorizontalGroup(
				borderPanelLayout.createParallelGroup(GroupLayout.LEADING)
					.add(0, 191, Short.MAX_VALUE)
			);
			borderPanelLayout.setVerticalGroup(
				borderPanelLayout.createParallelGroup(GroupLayout.LEADING)
					.add(0, 158, Short.MAX_VALUE)
			);
		}

		GroupLayout contentPaneLayout = new GroupLayout(getContentPane());
		getContentPane().setLayout(contentPaneLayout);
		// The false flag makes the parallel group non-resizable, so topPanel and borderPanel are
		// stretched to one shared width, with a 178 px preferred gap to their right.
		contentPaneLayout.setHorizontalGroup(
			contentPaneLayout.createParallelGroup(GroupLayout.LEADING)
				.add(contentPaneLayout.createSequentialGroup()
					.add(contentPaneLayout.createParallelGroup(GroupLayout.TRAILING, false)
						.add(GroupLayout.LEADING, topPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(GroupLayout.LEADING, borderPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap(178, Short.MAX_VALUE))
		);
		// Vertically, topPanel sits above borderPanel, each at its preferred height, with a 91 px
		// preferred gap below.
		contentPaneLayout.setVerticalGroup(
			contentPaneLayout.createParallelGroup(GroupLayout.LEADING)
				.add(contentPaneLayout.createSequentialGroup()
					.add(topPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.RELATED)
					.add(borderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(91, Short.MAX_VALUE))
		);
		// pack sizes the frame to the layout's preferred sizes; without it the frame would open at
		// zero size.
		pack();
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Creating the frame is posted to the event dispatch thread rather than done on the main
		// thread, as Swing expects.
		EventQueue.invokeLater(new ShowInfoFrameTask());
	}


}
