package com.meltalor.a.editors;

import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.ui.FieldBinding;
import com.meltalor.ui.ValueField;

public class ColumnBinding {

	private final String name;

	/**
	 * the binding delegate
	 */
	private final FieldBinding binding;

	final AccountRowsModel owner;

	/**
	 * Pairs a display name with a field binding for one account. The field is named after the
	 * account, while getName returns the display name.
	 */
	public ColumnBinding(AccountRowsModel owner, String displayName,
			Classification classification,
			MoneyAccount account) {
		this.owner = owner;
		this.name = displayName;
		// The field is named after the account and does not trim its input.
		ValidatingField text = new ValidatingField(this,
				owner.context.returnData,
				account.getName(),
				false,
				owner);
		this.binding = new FieldBinding(text,
				classification,
				owner.changeListeners, owner.context.settings,
				owner.context.binder.getInstance(
						AccountEditModel.class));
	}

	public String getName() {
		return name;
	}

	public FieldBinding getBinding() {
		return binding;
	}

	public ValueField getDelegate() {
		return binding.getField();
	}
}
