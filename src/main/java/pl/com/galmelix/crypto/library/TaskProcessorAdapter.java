package pl.com.galmelix.crypto.library;

import java.awt.Dimension;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javax.xml.validation.SchemaFactory;

import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.ProviderManager;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.xml.XMLDecoder;

/**
 * Adapter die de aanroepen doorgeeft aan een gedeelde TaskProcessor.
 */
public class TaskProcessorAdapter {

	/**
	 * De task processor
	 */
	private static TaskProcessor taskProcessor = null;

	/**
	 * Versleutelde teksten van deze klasse, ontsleuteld bij het laden
	 */
	private static final String[] TEXTS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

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
			case 0: mask = 109; break;
			case 1: mask = 12; break;
			case 2: mask = 68; break;
			case 3: mask = 3; break;
			default: mask = 106; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Bezig met lezen gegevens van de url
	 */
	public String readData(URI uri) throws Exception
	{
		byte[] data = DataReader.readData(uri);
		if (data==null) return null;
		return new String(data, StandardCharsets.UTF_8.name());	
	}
	
	/**
	 * Controleert of de task processor is geïnitialiseerd
	 */
	public boolean isInitiated()
	{
		return taskProcessor==null?false:true;
	}
	
	/**
	 * Initialiseert de task processor (eenmalig).
	 */
	public void init(String configFile) throws Exception
	{
		getInstance(configFile);
	}	

    /**
     * Stelt de schemafactory in voor de XMLDecoder.
     * @param sf De schemafactorij
     */
    public void setSchemaFactory(SchemaFactory sf)
    {
    	XMLDecoder.setSchemaFactory(sf);
    }
    
    /**
     * Stopt de crypto provider en verwijdert de task processor.
     */
    public void stopCrypto() throws ProviderException
    {
    	ProviderManager.getInstance().stopCrypto();
    	taskProcessor = null;
    }
    
    /**
     * Maakt eenmalig een instantie van de task processor aan en geeft die terug.
     */
    public static TaskProcessor getInstance(String conf) throws Exception
    {
        System.out.println(TEXTS[3]);
        if (taskProcessor == null) {
            taskProcessor = new TaskProcessor(conf);
        }
        System.out.println(TEXTS[2]);

        return taskProcessor;
    }

    /**
     * Methode zonder window
     * @param in Input xml string
     * @return Result xml
     * @throws Exception
     */
    public String doTaskListNoWindow(String in) throws Exception
    {
    	if (taskProcessor==null) throw new Exception(TEXTS[0]);
    	return taskProcessor.doTaskListNoWindow(in);
    }
    /**
     * Methode zonder window
     * @param in Input xml string
     * @return Result xml
     * @throws Exception
     */
    public String doTaskListNoWindow(String in, boolean cert) throws Exception
    {
    	if (taskProcessor==null) throw new Exception(TEXTS[0]);
    	return taskProcessor.doTaskListNoWindow(in, cert);
    }
    
    /**
     * Methode zonder window
     * @param in Input xml string
     * @param signPassword Signer password
     * @param encPassword Encrypter password
     * @return Result xml
     * @throws Exception
     */
    public String doTaskListNoWindow(String in, char[] signPassword, char[] encPassword) throws Exception
    {
    	if (taskProcessor==null) throw new Exception(TEXTS[0]);
    	return taskProcessor.doTaskListNoWindow(in, signPassword, encPassword);
    }

    /**
     * Methode zonder window, met één gedeeld wachtwoord
     * @param in Input xml string
     * @param sharedPassword Shared password
     * @return Result xml
     * @throws Exception
     */
    public String doTaskListNoWindow(String in, char[] sharedPassword) throws Exception
    {
    	if (taskProcessor==null) throw new Exception(TEXTS[0]);
    	return taskProcessor.doTaskListNoWindow(in, sharedPassword);
    }
    
    /**
     * Haalt de takenlijst op
     * @return result xml
     */
    public String getTaskList(String in) throws Exception
    {
    	if (taskProcessor==null) throw new Exception(TEXTS[0]);
    	return taskProcessor.getTaskList(in);
    }
    
    /**
     * Voert de taken in de xml uit
     * @param in input xml
     * @return xml
     * @throws Exception
     */
    public String doTaskList(String in) throws Exception
    {
    	if (taskProcessor==null) throw new Exception(TEXTS[0]);
    	return taskProcessor.doTaskList(in);
    }

    
    /**
	 * Haalt de beschikbare certificaten
	 * @param type certificaatsoort
	 * @return Certificaten
	 * @throws Exception
	 */
	public String listCertificates(String type) throws Exception {
		if (taskProcessor==null) throw new Exception(TEXTS[0]);
		CertificateType certType = CertificateType.ALL;
		if (type != null && (type.trim().equalsIgnoreCase(TEXTS[5]) || type.trim().equalsIgnoreCase(TEXTS[7])))
			certType = CertificateType.QUALIFIED;
		else if (type!=null && (type.trim().equalsIgnoreCase(TEXTS[6]) || type.trim().equalsIgnoreCase(TEXTS[4])))
			certType = CertificateType.NONQUALIFIED;
		return taskProcessor.listCertificates(certType);
	}
	
	/**
	 * Haalt de beschikbare certificaten
	 * @param isKeyUsageNonRep alleen de gekwalificeerde certificaten (onweerlegbaarheid)
	 * @return Certificaten
	 * @throws Exception
	 */
	public String listCertificates(boolean isKeyUsageNonRep) throws Exception
	{
		if (taskProcessor==null) throw new Exception(TEXTS[0]);
		return taskProcessor.listCertificates(isKeyUsageNonRep ? CertificateType.QUALIFIED : CertificateType.ALL);
	}

	
	/**
	 * Stelt de map in met de afhankelijkheden van de documenten.
	 */
    public void setDocumentDependenciesFolder(String dependenciesFolder) throws Exception
    {
    	if (taskProcessor==null) throw new Exception(TEXTS[0]);
    	taskProcessor.setDocumentDependenciesFolder(dependenciesFolder);
    }
    
    /**
     * Controleert of de kaart in de lezer
     * @return true als de kaart in de lezer
     */
    public boolean isCardInReader() throws Exception
    {
    	if (taskProcessor==null) throw new Exception(TEXTS[0]);
    	return taskProcessor.isCardInReader();
    }

	/**
	 * base64 codering
	 */
 	public String encodeBase64(String data) throws Exception
 	{
 		return TaskProcessor.encodeBase64(data);
 	}
	
 	
 	/**
 	 * Haal de handtekening info van het opgegeven bestand
 	 * @param uri Uri waar te zoeken
 	 * @param verifyCertificates Verifieer ook de certificaten
 	 * @return Xml resultaat
 	 * @throws Exception
 	 */
 	public String getSignatureInfo(String uri, boolean verifyCertificates) throws Exception
 	{
 		if (taskProcessor==null) throw new Exception(TEXTS[0]);
 		return taskProcessor.getSignatureInfo(uri, verifyCertificates);
 	}
 	
 	/**
 	 * Stelt de voorvertoningsmodus in
 	 * @param mode modus
 	 * @throws Exception
 	 */
 	public void setPreviewMode(int mode) throws Exception
 	{
 		if (taskProcessor==null) throw new Exception(TEXTS[0]);
 		taskProcessor.setPreviewMode(mode);
 	}
 	
 	/**
 	 * Opgegeven afmetingen voor het venster
 	 * @param dim Afmetingen
 	 * @throws Exception
 	 */
 	public void setWindowDimension(Dimension dim) throws Exception
 	{
 		if (taskProcessor==null) throw new Exception(TEXTS[0]);
 		taskProcessor.setWindowDimension(dim);
 	}
}
