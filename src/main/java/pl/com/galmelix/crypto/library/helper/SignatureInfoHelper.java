package pl.com.galmelix.crypto.library.helper;

import java.net.URI;
import java.util.ArrayList;

import pl.com.galmelix.crypto.common.utils.CryptoUtils;
import pl.com.galmelix.crypto.common.utils.SignatureHelper;
import pl.com.galmelix.crypto.library.wrappers.ArchiveTimeStampWrapper;
import pl.com.galmelix.crypto.library.wrappers.ReferenceWrapper;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.xml.IdGenerator;
import pl.com.galmelix.xml.c.ArchiveTimeStampEntry;
import pl.com.galmelix.xml.c.CertificateInfo;
import pl.com.galmelix.xml.c.CounterSignature;
import pl.com.galmelix.xml.c.KeyInfo;
import pl.com.galmelix.xml.c.Signature;
import pl.com.galmelix.xml.c.SignatureDocument;
import pl.com.galmelix.xml.c.SignatureValue;
import pl.com.galmelix.xml.c.TimeStamp;
import pl.com.galmelix.xml.c.TimeStamps;
import pl.com.galmelix.xml.d.BinaryData;
import pl.com.galmelix.xml.d.InputData;
import pl.com.galmelix.xml.d.IssuerName;
import pl.com.galmelix.xml.d.SerialNumber;
import pl.com.galmelix.xml.d.SigningCertificate;
import pl.com.galmelix.xml.d.SigningTime;
import pl.com.galmelix.xml.d.SubjectName;
import pl.com.galmelix.xml.d.TimeStampTime;
import pl.com.galmelix.xml.d.ValidityNotAfter;
import pl.com.galmelix.xml.d.ValidityNotBefore;

/**
 * Helper voor het verkrijgen van een xml document met informatie over de handtekeningen.
 */
public class SignatureInfoHelper {

	ArrayList signatureInfos = new ArrayList(); 
	ArrayList keyInfos = new ArrayList();

	/**
	 * Of de certificaten ook vergeleken en opgenomen worden
	 */
	boolean verifyCertificates = false;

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
			case 0: mask = 56; break;
			case 1: mask = 20; break;
			case 2: mask = 53; break;
			case 3: mask = 111; break;
			default: mask = 71; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Zoek de handtekening die equivalent is aan de opgegeven
	 * @param sw signature wrapper
	 * @return keyinfo 
	 * @throws Exception
	 */
	private KeyInfo findSignerInfo(SignatureWrapper sw) throws Exception
	{
        if (keyInfos.size()==0) return null;
	    // Kijk of er een equivalent certificaat de signerinfos wordt gevonden
	    for (int i=0; i<keyInfos.size(); i++)
	    {
	        KeyInfo keyInfo = (KeyInfo)keyInfos.get(i);
	        // KeyInfo
	        ReferenceWrapper rw = sw.getReferenceWrappers().get(0);
	        if (keyInfo.getInputData().getValue().equals(rw.getReferenceValue()))
	        {
	        	if (!verifyCertificates) return keyInfo;
	            if (keyInfo.getBinaryData()==null) return keyInfo;
	            if (!rw.hasCertificate()) return keyInfo;
	            // Equivalence
	            boolean equivalent = CryptoUtils.isSameCert(keyInfo.getBinaryData().getData(),
	                    SignatureHelper.getSignerCertificate(sw, null));
	            if (equivalent) return keyInfo;
	        }
	    }

		
		return null;
	}
	
	
	/**
	 * Haalt de keyinfo id
	 * @param sw signature info
	 * @return keyinfo id
	 * @throws Exception
	 */
	private String getKeyInfoId(SignatureWrapper sw) throws Exception
	{
	    KeyInfo keyInfo = findSignerInfo(sw);
	    if (keyInfo==null) {
	        // Maak een nieuwe entry van keyinfo
	        keyInfo = new KeyInfo();
	        keyInfo.setId(IdGenerator.nextId());
	        
			// KeyInfo
		    ReferenceWrapper reference = sw.getReferenceWrappers().get(0);
		    		    
		    
		    // Certificaat
		    if (verifyCertificates)
		    {
			    if (reference.hasCertificate()) {
			        keyInfo.setBinaryData(
			                new BinaryData(SignatureHelper.getSignerCertificate(sw, null)));
			    }
		    }

		    // InputData
		    InputData inputData = new InputData();
		    if (reference.getReferenceValue() == null)
		    {
		        inputData.setValue("");
		    }
		    else
		    {
		        inputData.setValue(reference.getReferenceValue());
		    }
		    keyInfo.setInputData(inputData);

		    
		    keyInfos.add(keyInfo);
	    }
	    return keyInfo.getId();
	}
	
	/**
	 * Constructeert signature info
	 * @param sw signature wrapper
	 * @return signatuur inhoud
	 * @throws Exception
	 */
	private Signature buildSignatureInfo(SignatureWrapper sw) throws Exception
	{
	    Signature signature = new Signature();
	    String signatureValueId="";
	    
	    signatureValueId = sw.isCounterSignature() ? sw.getParent().getSignatureValueId() : getKeyInfoId(sw);
	    
	    // SignatureValue
	    SignatureValue signatureValue = new SignatureValue();
	    signatureValue.setId(signatureValueId);
	    signature.setSignatureValue(signatureValue);
        // Handtekeningformaat
	    signature.setSignatureFormat(sw.getSignatureType().getSignatureFormat());
	    
	    // SigningTime
        SigningTime signingTime = new SigningTime();
        if (sw.getSigningTime()!=null) signingTime.setValue(CryptoUtils.toXmlDate(sw.getSigningTime()));
        signature.setSigningTime(signingTime);

	    
	    // TimeStamps
	    TimeStamps timeStamps = new TimeStamps();
	    // TimeStamp
	    if (sw.getTimeStampId()!=null)
	    {
	        TimeStamp timeStamp = new TimeStamp();
	        
	        // TimeStampTime
	        TimeStampTime timeStampTime = new TimeStampTime();
	        timeStampTime.setValue(CryptoUtils.toXmlDate(sw.getTimeStampTime()));
	        timeStamp.setTimeStampTime(timeStampTime);

	        // CertificateInfo
	        CertificateInfo ci = new CertificateInfo();
	        ci.setBinaryData(new BinaryData(sw.getTimeStampingCertificate().getCert())); 
	        ci.setSubjectName(new SubjectName(sw.getTimeStampingCertificate().getCertDecoded().getContent().getSubject().getText())); 
	        ci.setIssuerName(new IssuerName(sw.getTimeStampingCertificate().getCertDecoded().getContent().getIssuer().getText())); 
	        ci.setSerialNumber(new SerialNumber(sw.getTimeStampingCertificate().getSerial())); 
	        ci.setValidityNotBefore(new ValidityNotBefore(CryptoUtils.toXmlDate(sw.getTimeStampingCertificate().getValidityNotBefore()))); 
	        ci.setValidityNotAfter(new ValidityNotAfter(CryptoUtils.toXmlDate(sw.getTimeStampingCertificate().getValidityNotAfter())));
	        timeStamp.setCertificateInfo(ci);
	        
	        timeStamps.addTimeStamp(timeStamp);
	    }
	    
	    // ArchiveTimeStampList
	    for (int i=0; i<sw.getArchiveTimeStampList().size(); i++)
	    {
	        ArchiveTimeStampWrapper atsw = sw.getArchiveTimeStampList().get(i);
	        ArchiveTimeStampEntry ats = new ArchiveTimeStampEntry(); 
	        // TimeStampTime
	        TimeStampTime timeStampTime = new TimeStampTime();
	        timeStampTime.setValue(CryptoUtils.toXmlDate(atsw.getTime()));
	        ats.setTimeStampTime(timeStampTime);

	        // Tsu
	        ats.setUri(new URI(atsw.getUri()));
	        
	        // CertificateInfo
	        CertificateInfo ci = new CertificateInfo();
	        ci.setBinaryData(new BinaryData(atsw.getCertificate().getCert())); 
	        ci.setSubjectName(new SubjectName(atsw.getCertificate().getCertDecoded().getContent().getSubject().getText())); 
	        ci.setIssuerName(new IssuerName(atsw.getCertificate().getCertDecoded().getContent().getIssuer().getText())); 
	        ci.setSerialNumber(new SerialNumber(atsw.getCertificate().getSerial())); 
	        ci.setValidityNotBefore(new ValidityNotBefore(CryptoUtils.toXmlDate(atsw.getCertificate().getValidityNotBefore()))); 
	        ci.setValidityNotAfter(new ValidityNotAfter(CryptoUtils.toXmlDate(atsw.getCertificate().getValidityNotAfter())));
	        ats.setCertificateInfo(ci);
	        
	        timeStamps.addArchiveTimeStamp(ats);
	    }
	    signature.setTimeStamps(timeStamps);
	    
        // SigningCertificate
        SigningCertificate signingCertificate = new SigningCertificate();
        signingCertificate.setBinaryData(new BinaryData(sw.getSigningCertificate().getCert())); 
        signingCertificate.setSubjectName(new SubjectName(sw.getSigningCertificate().getCertDecoded().getContent().getSubject().getText())); 
        signingCertificate.setIssuerName(new IssuerName(sw.getSigningCertificate().getCertDecoded().getContent().getIssuer().getText())); 
        signingCertificate.setSerialNumber(new SerialNumber(sw.getSigningCertificate().getSerial())); 
        signingCertificate.setValidityNotBefore(new ValidityNotBefore(CryptoUtils.toXmlDate(sw.getSigningCertificate().getValidityNotBefore()))); 
        signingCertificate.setValidityNotAfter(new ValidityNotAfter(CryptoUtils.toXmlDate(sw.getSigningCertificate().getValidityNotAfter())));
        signature.setSigningCertificate(signingCertificate);
	    
	    
	    return signature;
	}

	/**
	 * Constructeert handtekening informatie is een xml-formaat
	 * @param firstLevelSignatureWrappers Eerste niveau signatuur wrapper
	 * @throws Exception
	 */
	public void buildSignatureInfos(SignatureWrapper[] firstLevelSignatureWrappers) throws Exception
	{
	    // Handtekeningen van het eerste niveau; hun kinderen worden als tegenhandtekening
	    // of als losse handtekening toegevoegd.
	    for (int i=0; i<firstLevelSignatureWrappers.length; i++)
	    {
	        SignatureWrapper sw = firstLevelSignatureWrappers[ i ];
	        Signature signature = buildSignatureInfo(sw);

	        if (sw.getChilds().length > 0)
	        {
	            // search all childs
	            for (int iChild = 0; iChild < sw.getChilds().length; iChild++)
	            {
	                SignatureWrapper childSignature = sw.getChilds()[ iChild ];
	                Signature childSignatureInfo = buildSignatureInfo(childSignature);

	                if (childSignature.isCounterSignature()) {
	                    // Tegenhandtekeningen worden in de ouderhandtekening opgenomen
	                    signature.addCounterSignature(new CounterSignature(childSignatureInfo));
	                }
	                else {
	                    signatureInfos.add(childSignatureInfo);
	                }
                }
	        }

	        signatureInfos.add(signature);
	    }
	}

    
	/**
	 * Tweede argument voor het serialiseren van het document
	 */
	private final static String serializeArgument = decode("");
	
	/**
	 * Bouwt xml van opgegeven bestand
	 * @param uri Uri of the file to which signature info is requested
	 * @param verifyCertificates moet ook de certificaten controleren
	 * @return xml
	 * @throws Exception
	 */
	public byte[] buildXmlFromUri(URI uri, boolean verifyCertificates) throws Exception
	{
	    this.verifyCertificates = verifyCertificates;
	    
	    // Haal signatuur boom (internal java structure)
		SignatureWrapper[] signatureTree = SignatureHelper.getSignatureTree(uri);

		buildSignatureInfos(signatureTree);
		// Maak een xml
		SignatureDocument sdoc = new SignatureDocument();
		sdoc.setSignatures(signatureInfos);
		sdoc.setKeyInfos(keyInfos);
	    return sdoc.toXml("", serializeArgument);
	}
	
	/**
	 * Bouwt xml van opgegeven gegevens
	 * @param data gegevens waarvoor handtekeningen nodig zijn
	 * @param verifyCertificates moet ook de certificaten controleren
	 * @return xml
	 * @throws Exception
	 */
	public byte[] buildXmlFromBytes(byte[] data, boolean verifyCertificates) throws Exception
	{
	    this.verifyCertificates = verifyCertificates;
	    
	    // Haal signatuur boom (internal java structure)
		SignatureWrapper[] signatureTree = SignatureHelper.getSignatureTree(data);

		buildSignatureInfos(signatureTree);
		// Maak een xml
		SignatureDocument sdoc = new SignatureDocument();
		sdoc.setSignatures(signatureInfos);
		sdoc.setKeyInfos(keyInfos);
	    return sdoc.toXml("", serializeArgument);
	}
	
}
