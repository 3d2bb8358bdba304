/*
 * Builds a vertical list of numbered LabelPanel rows, one for each step of a wizard, whose set and
 * order depend on the Operation and three option flags. As each row is placed, its index goes into
 * a public static field such as signStep or keyStep, and CryptoDialog.mapStep reads these fields.
 * Because the fields are static, the last panel built decides the mapping for every dialog. Row
 * text is the step number, the STRINGS[4] separator and a message looked up by key. The int
 * constructor builds a fixed four-row list.
 */
package pl.com.galmelix.crypto.library.gui.panels;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.GroupLayout.SequentialGroup;

import pl.com.galmelix.crypto.library.gui.CryptoDialog;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

public class StepsPanel extends javax.swing.JPanel {

	private int step;
	private Operation mode;
	private boolean optionA;
	private boolean optionB;
	private boolean optionC;
	public static int inputStep;
	public static int signStep;
	public static int keyStep;
	public static int optionStep;
	public static int optionalStep;
	public static int verifyStep;
	public static int finalStep;
	public static int encryptStep;
	public static int decryptStep;
	public static int extraStep;

	private static final long serialVersionUID = 8134990071829194748L;

	/**
	 * One entry per visible step, in display order; a row's index is the value stored in its
	 * static step field.
	 */
	private LabelPanel[] labels;

	public LabelPanel[] getLabels() {
		return labels;
	}

	public StepsPanel(Operation mode, boolean optionB, boolean optionC, boolean optionA) {
		super();
		boolean skip = skipLayout;
		this.optionA = optionB;
		this.optionB = optionC;
		this.mode = mode;
		this.optionC = optionA;
		this.step = DEFAULT_STEP;

		// Row count must match the rows added below. Non-verify modes have 3 rows plus one each
		// for optionA and optionB. VERIFY has 3 rows plus optionB, optionC and two for optionA
		// (option and key rows). For example, SIGN with only optionA gives 4: input 0, sign 1,
		// option 2, key 3.
		int size = 3;
		int top = 0;

		if (mode == Operation.VERIFY) {
			if (getOptionB() == true) {
				size = size + 1;
			}
			if (!skip && getOptionC() == true) {
				size = size + 1;
			}
			if (getOptionA() == true) {
				size = size + 2;
			} 
		} else {
			if (getOptionA() == true) {
				size = size + 1;
			}
			if (getOptionB() == true) {
				size = size + 1;
			}
		}

		if (!skip) {
			labels = new LabelPanel[size];
		}

		// The displayed number is one-based while the stored step index stays zero-based.
		labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[2]));
		inputStep = top;
		top++;

		if (mode == Operation.SIGN) {
			labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[1]));
			signStep = top;
			top++;
		}

		if (mode == Operation.VERIFY) {
			labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[8]));
			verifyStep = top;
			top++;
		}

		if (mode == Operation.ENCRYPT) {
			labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[9]));
			encryptStep = top;
			top++;
		}

		if (mode == Operation.DECRYPT) {
			labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[5]));
			decryptStep = top;
			top++;
		}

		if (getOptionA() == true) {
			labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[0]));;
			optionStep = top;
			top++;
		}

		// Non-verify modes always place the key row after the option row; VERIFY adds a key row
		// only when optionA is set, after its optional row.
		if (mode != Operation.VERIFY) {
			labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[3]));
			keyStep = top;
			top++;
		}

		if (mode == Operation.VERIFY) {
			if (getOptionC() == true) {
				labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[6]));
				extraStep = top;
				top++;
			}

			labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[10]));
			optionalStep = top;
			top++;

			if (getOptionA() == true) {
				labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[3]));
				keyStep = top;
				top++;
			}
		} 
            
		if (getOptionB() == true) {
			labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[7]));
			finalStep = top;
			top++;
		}

		org.jdesktop.layout.GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Each label stretches to the full panel width.
		org.jdesktop.layout.GroupLayout.ParallelGroup hgroup = layout.createParallelGroup(GroupLayout.LEADING);
		for (int i = 0; i < labels.length; ++i) {
			hgroup.add(labels[i], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
			if (skip) break;
		}

		if (!skip) {
			layout.setHorizontalGroup(hgroup);
		}
		GroupLayout.ParallelGroup vgroup = layout.createParallelGroup(GroupLayout.LEADING);
		SequentialGroup vseq = layout.createSequentialGroup();

		for (int i = 0; i < labels.length; ++i) {
			vseq.add(labels[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
			if (skip) return;
		}

		// A trailing gap that prefers 172 px and can grow keeps the rows packed at the top when
		// the panel is taller.
		vseq.addContainerGap(172, Short.MAX_VALUE);
		vgroup.add(vseq);
		layout.setVerticalGroup(vgroup);
	}

	/**
	 * Initial step for panels built by the mode constructor; the static block assigns it again.
	 */
	public static int DEFAULT_STEP = 0;
	public static int STATE_ONE = 1;
	public static int STATE_TWO = 2;

	public boolean getOptionB() {
		return optionB;
	}

	public void setOptionB(boolean optionB) {
		this.optionB = optionB;
	}

	public boolean getOptionA() {
		return optionA;
	}

	public void setOptionA(boolean optionA) {
		this.optionA = optionA;
	}

	public boolean getOptionC() {
		return optionC;
	}

	public void setOptionC(boolean optionC) {
		this.optionC = optionC;
	}

	public int getStep() {
		return step;
	}

	/**
	 * Always builds the same four rows, input, sign, option and key, at indices 0 to 3, and
	 * overwrites those four static indices.
	 */
	public StepsPanel(int step) {
		super();
		boolean skip = skipLayout;
		this.step = step;

		labels = new LabelPanel[4];
		int top = 0;

		labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[2]));
		inputStep = top;
		top++;

		labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[1]));
		signStep = top;
		top++;

		labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[0]));
		optionStep = top;
		top++;

		labels[top] = new LabelPanel((top + 1) + STRINGS[4] + MessageManager.getMessage(STRINGS[3]));
		keyStep = top;
		top++;

		org.jdesktop.layout.GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);

		org.jdesktop.layout.GroupLayout.ParallelGroup hgroup = layout.createParallelGroup(GroupLayout.LEADING);

		for (int i = 0; i < labels.length; ++i) {
			hgroup.add(labels[i], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
			if (skip) break;
		}

		if (!skip) {
			layout.setHorizontalGroup(hgroup);
		}
		GroupLayout.ParallelGroup vgroup = layout.createParallelGroup(GroupLayout.LEADING);
		SequentialGroup vseq = layout.createSequentialGroup();

		for (int i = 0; i < labels.length; ++i) {
			vseq.add(labels[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
			if (skip) break;
		}

		if (!skip) {
			vseq.addContainerGap(172, Short.MAX_VALUE);
			vgroup.add(vseq);
			layout.setVerticalGroup(vgroup);
		}

		if (CryptoDialog.flipped) {
			skipLayout = !skip;
		}
	}

	/**
	 * Eleven message keys and the row-number separator at [4], filled by the static block.
	 */
	private static final String[] STRINGS;

	public static boolean skipLayout = false;

	// Decodes the string table and initialises the step indices.
	static {
		String tmp[] = new String[11];
		int i0 = -1;
		String s0 = "";
		String tmpS[] = tmp;
		int tmpI = 0;

		for (;;) {
			char work[] = s0.toCharArray();
			for (int i = 0; i < work.length; ++i) {
				char key = 0;

				switch (i % 5) {
					case 0: key = 103; break;
					case 1: key = 38; break;
					case 2: key = 45; break;
					case 3: key = 99; break;
					default: key = 100; break;
				}

				work[i] = (char) (work[i] ^ key);
			}
			tmpS[tmpI++] = new String(work).intern();
			if (i0 == 0) {
				tmpS = (String[]) tmp; tmpI = 2; s0 = ""; i0 = 1; continue;
			}
			if (i0 == 1) {
				tmpS = (String[]) tmp; tmpI = 3; s0 = ""; i0 = 2; continue;
			}
			if (i0 == 2) {
				tmpS = (String[]) tmp; tmpI = 4; s0 = ""; i0 = 3; continue;
			}
			if (i0 == 3) {
				tmpS = (String[]) tmp; tmpI = 5; s0 = ""; i0 = 4; continue;
			}
			if (i0 == 4) {
				tmpS = (String[]) tmp; tmpI = 6; s0 = ""; i0 = 5; continue;
			}
			if (i0 == 5) {
				tmpS = (String[]) tmp; tmpI = 7; s0 = ""; i0 = 6; continue;
			}
			if (i0 == 6) {
				tmpS = (String[]) tmp; tmpI = 8; s0 = ""; i0 = 7; continue;
			}
			if (i0 == 7) {
				tmpS = (String[]) tmp; tmpI = 9; s0 = ""; i0 = 8; continue;
			}
			if (i0 == 8) {
				tmpS = (String[]) tmp; tmpI = 10; s0 = ""; i0 = 9; continue;
			}
			if (i0 == 9) {
				DEFAULT_STEP = 0;
				STATE_ONE = 1;
				STATE_TWO = 2;
				inputStep = 0;
				signStep = 0;
				keyStep = 0;
				optionStep = 0;
				optionalStep = 0;
				verifyStep = 0;
				finalStep = 0;
				encryptStep = 0;
				decryptStep = 0;
				extraStep = -1;
				break;
			}
			tmpS = (String[]) tmp; tmpI = 1; s0 = ""; i0 = 0;
		}
		STRINGS = tmp;
	}
}
