import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import pl.com.galmelix.crypto.library.TaskProcessorAdapter;
import pl.com.galmelix.crypto.library.simple.VerificationProcessor;

/**
 * What a caller of the component does: starts it on a card's configuration directory, asks for the card, signs the
 * document that sign-task.xml names in the wizard, lists the card's certificates, describes the new signature and
 * verifies it. Run from the project's root as the README says; the argument is the configuration directory.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        String conf = args.length > 0 ? args[0] : "target/token";
        Path folder = Paths.get("example").toAbsolutePath();
        Path signature = Paths.get("target", "example", "document.xml").toAbsolutePath();
        Files.createDirectories(signature.getParent());

        TaskProcessorAdapter adapter = new TaskProcessorAdapter();
        adapter.init(conf);
        System.out.println("Card in reader: " + adapter.isCardInReader());

        String tasks = Files.readString(folder.resolve("sign-task.xml"))
                .replace("DOCUMENT", folder.resolve("document.txt").toUri().toString())
                .replace("SIGNATURE", signature.toUri().toString());
        System.out.println("Result: " + adapter.doTaskList(tasks));
        // the card lists its certificates once the wizard has logged in to it
        System.out.println("Certificates: " + adapter.listCertificates("all"));

        System.out.println("Signature: " + adapter.getSignatureInfo(signature.toUri().toString(), true));
        new VerificationProcessor(conf).verifySignature(signature.toUri().toString());
        System.out.println("Verified: " + signature);
        adapter.stopCrypto();
        System.exit(0);
    }
}
