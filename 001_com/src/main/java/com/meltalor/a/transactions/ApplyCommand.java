package com.meltalor.a.transactions;

import com.meltalor.ledger.JournalModel;

import com.meltalor.ui.ChangeObserver;

/**
 * Command for applying criteria to a ledger view. Two commands for the same
 * view with matching criteria observe each other.
 *
 */
public class ApplyCommand implements ChangeObserver {

	private final ColumnSpec2 spec;

	private final JournalModel register;

	public ApplyCommand(JournalModel register) {
		// Captures the model's criteria now, not when changed runs.
		this(register, register.getCriteria());
	}

	public ApplyCommand(JournalModel register, ColumnSpec2 spec) {
		this.register = register;
		this.spec = spec;
	}

	public boolean observes(ChangeObserver command) {
		if(command instanceof ApplyCommand) {
			ApplyCommand c2 = (ApplyCommand) command;
			// Requires the same model instance and specs equal under matchesSpec, which ignores
			// advanced and empty criteria.
			return c2.register == this.register && c2.spec.matchesSpec(spec);
		}
		return false;
	}

	public void changed() {
		// Restores the spec captured at construction.
		register.setCriteria(spec);
	}
}
