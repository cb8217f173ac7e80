// Stand-in for JDIC's org.jdesktop.jdic.desktop.Message (not served by any registry): a mail
// message handed to the desktop mail client; only the members this program calls.
package org.jdesktop.jdic.desktop;

import java.util.ArrayList;
import java.util.List;

public class Message {

    private List toAddrs = new ArrayList();
    private String subject;
    private String body;
    private List attachments = new ArrayList();

    public void setToAddrs(List toAddrs) {
        this.toAddrs = toAddrs;
    }

    public List getToAddrs() {
        return toAddrs;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public void setAttachments(List attachments) {
        this.attachments = attachments;
    }

    public List getAttachments() {
        return attachments;
    }
}
