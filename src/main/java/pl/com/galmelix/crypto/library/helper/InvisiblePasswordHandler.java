package pl.com.galmelix.crypto.library.helper;

import pl.com.galmelix.crypto.common.utils.CryptoUtils;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;

/**
 * Password handler used to supply password for signing with provided password
 *
 */
public class InvisiblePasswordHandler implements IPasswordHandler
{
	/** Message key for the error when a password prompt is forced */
	private static final String messageKey = decode("");

	
	/** Password for signing */
	private char[] password = null;
	/** AlternatePassword, voor sleutels die niet bij de ondertekenaar horen */
	private boolean preferFirstPassword = false;
	/** AlternatePassword, voor sleutels die niet bij de ondertekenaar horen */
	private char[] alternatePassword = null;

	
	KeyCertInfo signerCertInfo = null;
	KeyCertInfo otherCertInfo = null;

	/**
	 * Ontsleutelt een tekst met een vaste XOR-reeks
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
			case 0: mask = 72; break;
			case 1: mask = 125; break;
			case 2: mask = 48; break;
			case 3: mask = 77; break;
			default: mask = 60; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Constructor (ondertekent met dezelfde als die we ontsleutelen)
	 * @param password (ondertekenen en ontsleutelen sleutels)
	 */
	public InvisiblePasswordHandler(char[] password)
	{
		this.password = password;
		this.alternatePassword = password;
		preferFirstPassword = true;
	}
	
	/**
	 * Constructor
	 * @param password Password for signing
	 * @param alternatePassword AlternatePassword (voor de overige sleutels)
	 */
	public InvisiblePasswordHandler(char[] password, char[] alternatePassword)
	{
		this.password = password;
		this.alternatePassword = alternatePassword;
	}
	
	
	/**
	 * Provides invisible password for given card (fails when a password prompt is forced) 
	 * @param kci keyCertinfo of the current key/certificate to which password is needed
	 * @param pc password container to which password should be supplied
	 * @param forced forced to popup or ask for the password
	 * @throws PasswordException error while asking for password
	 */
	public void getPassword(KeyCertInfo kci, PasswordContainer pc, boolean forced) throws PasswordException
	{
	    if (forced) {
	        throw new PasswordException(MessageManager.getMessage(messageKey), PasswordException.FORCED_PROMPT);
	    }

	    boolean useSigningPassword = preferFirstPassword;
	    if (!forced && !useSigningPassword) {
	        useSigningPassword = signerCertInfo == null ? kci.isLocked() : CryptoUtils.isSameCert(signerCertInfo.getCert(), kci.getCert());
	    }
	    if (useSigningPassword)
	    {
			pc.setPasswordValidity(kci, password, 1);
			return;
	    }
	    
	    // Try and get alternate password for any other one
	    pc.setPasswordValidity(kci, alternatePassword, 1);
	}

	/**
	 * Sets the signerCertInfo
	 * @param signerCertInfo Sets the signerCertInfo 
	 */
	public void setSignerCertInfo(KeyCertInfo signerCertInfo) {
		this.signerCertInfo = signerCertInfo;
	}


	/**
	 * Sets the otherCertInfo
	 * @param otherCertInfo Sets the otherCertInfo 
	 */
	public void setOtherCertInfo(KeyCertInfo otherCertInfo) {
		this.otherCertInfo = otherCertInfo;
	}
	
}
