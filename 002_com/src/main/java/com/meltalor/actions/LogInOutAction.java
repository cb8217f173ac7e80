/*
 * Toggle command whose name follows the session's login state, re-read on every call. Logging out
 * only fires the separate notifier, leaving the work to its listeners. Logging in builds a
 * LoginController, sends its result to a DocumentCallback, and passes the controller to the login
 * result callback.
 */
package com.meltalor.actions;

import com.meltalor.ui.DocumentController;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.ResultCallback;
import com.meltalor.ui.dialogs.LoginController;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ListenerRegistry;

public class LogInOutAction extends BaseAction {

	final DocumentController session;
	private final ListenerSet notifier = new ListenerSet();
	
	public LogInOutAction(DocumentController session) {
		// The empty name is never shown, since getName is overridden.
		super("");
		this.session = session;
		session.addChangeListener(new RefreshOnReloadListener(this));
	}

	@Override
	public String getName(){
		return session.isLoggedIn() ? "Log Out" : "Log In...";
	}
	
	@Override
	protected void execute() {
		if(session.isLoggedIn()){
			notifier.fire();
		} else {
			DialogRegistry registry = session.getServices().getRegistry(null, LoginController.class);
			ResultCallback results = session.getServices().results.forClass(LoginController.class);
			LoginController controller = new LoginController(registry);
			controller.getResult().addListener(new DocumentCallback(this));
			results.onResult(controller);
		}
	}

	public ListenerRegistry getNotifier() {
		return notifier;
	}

}
