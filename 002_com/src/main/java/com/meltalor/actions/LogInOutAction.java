package com.meltalor.actions;

import com.meltalor.ui.AppContext;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.ResultCallback;
import com.meltalor.ui.dialogs.LoginController;
import com.meltalor.util.EventDispatcher;
import com.meltalor.util.EventSource;

public class LogInOutAction extends BaseAction {

	final AppContext session;
	private final EventDispatcher notifier = new EventDispatcher();
	
	public LogInOutAction(AppContext session) {
		super("");
		this.session = session;
		session.addListener(new RefreshOnReloadListener(this));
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

	public EventSource getNotifier() {
		return notifier;
	}

}
