/*
 * Handles a request without running it directly: it wraps the panel and matcher, with the
 * registry, in a CommandWrapper and appends that to the registry's command queue.
 */
package com.meltalor.ui;

import com.meltalor.reports.CommandWrapper;
import com.meltalor.reports.Panel;

class RequestForwarder implements RequestHandler {
    final ServiceRegistry owner;

    RequestForwarder(final ServiceRegistry registry){ owner = registry;
}public void handle(final Panel panel, final Matcher2 context){
    final CommandWrapper done = new CommandWrapper(owner, panel, context);
    owner.commandQueue.add(done);
}

}
