package com.meltalor.transaction.view;

import com.meltalor.ledger2.Posting;
import com.meltalor.ledger.Session;
import com.meltalor.util.io.Mapper;

/**
 * Evaluates the target posting against the session it is applied to.
 */
public class ReadAction implements Mapper {
	
	final Posting target;

	public ReadAction(Posting target) {
		this.target = target;
	}

	/**
	 * The lookup is done when applied, so the result reflects the session's state at that moment.
	 */
	public Object apply(Session input) {
		return input.evaluate(target);
	}

	public Posting getTarget() {
		return target;
	}

	/**
	 * Any input that is not a Session throws ClassCastException.
	 */
	public Object apply(Object input) {
		return apply((Session) input);
	}
}
