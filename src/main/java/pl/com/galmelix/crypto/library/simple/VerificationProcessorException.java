package pl.com.galmelix.crypto.library.simple;

/**
 *  VerificationProcessorException is throwed when verification process is failed.
 *  
 *
 */
public class VerificationProcessorException extends Exception {

    private static final long serialVersionUID = -2869533447060650341L;

    private String message = "";
    private int code;
    private String description = "";
    public static int errorCount = 0;

    VerificationProcessorException(String message, int code, String description)
    {
        this.message = message;
        this.code = code;
        this.description = description;
    }

    VerificationProcessorException()
    {
    }

    VerificationProcessorException(Exception e)
    {
        this.message = e.getMessage();
    }

    /**
     * Return exception message
     * @return string with exception message
     */
    @Override
    public String getMessage()
    {
        return this.message;
    }

    /**
     * Return exception code
     * @return exception code
     */
    public int getCode()
    {
        return this.code;
    }

    /**
     * Return exception description
     * @return string with exception description
     */
    public String getDescription()
    {
        return this.description;
    }
}
