package pl.com.galmelix.xml.model.tasks;

import pl.com.galmelix.xml.model.GetFormattedDataTask;

/**
 * Names the PKCS#7 level that the signatures of its group are brought to.
 */
public class GetVersionTask extends GetFormattedDataTask {
}
