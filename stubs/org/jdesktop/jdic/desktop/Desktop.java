// Stand-in for JDIC's org.jdesktop.jdic.desktop.Desktop (not served by any registry). Instead of
// opening the desktop mail client, mail(Message) writes the message and copies of its attachments
// into a new folder under the directory named by the system property "jdic.mail.dir" (default:
// "jdic-mail" in java.io.tmpdir), so a run can read what would have been sent.
package org.jdesktop.jdic.desktop;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Iterator;

public class Desktop {

    public static final String MAIL_DIR_PROPERTY = "jdic.mail.dir";

    public static void mail(Message message) throws IOException {
        File root = new File(System.getProperty(MAIL_DIR_PROPERTY, new File(System.getProperty("java.io.tmpdir"), "jdic-mail").getPath()));
        root.mkdirs();
        File dir = Files.createTempDirectory(root.toPath(), "message-").toFile();
        try (PrintWriter out = new PrintWriter(new File(dir, "message.txt"), "UTF-8")) {
            out.println("To: " + String.join(", ", message.getToAddrs()));
            out.println("Subject: " + (message.getSubject() == null ? "" : message.getSubject()));
            for (Iterator i = message.getAttachments().iterator(); i.hasNext();) {
                out.println("Attachment: " + new File((String) i.next()).getName());
            }
            out.println();
            out.print(message.getBody() == null ? "" : message.getBody());
        }
        for (Iterator i = message.getAttachments().iterator(); i.hasNext();) {
            File attachment = new File((String) i.next());
            Files.copy(attachment.toPath(), new File(dir, attachment.getName()).toPath());
        }
    }
}
