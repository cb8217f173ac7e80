package com.meltalor.util;

import java.util.Map;

public abstract class Action2 {
	/**
	 * Accepts a visitor to do some action and which will be sent some values.
	 * @param visitor The visitor which visits the action.
	 */
	public abstract void accept(Visitor visitor);

	/**
	 * Dispatches the given visitor to the action corresponding to the given key in the map.
	 * @param map The map to get the action from.
	 * @param visitor The visitor which visits an action for the given key.
	 * @param key The key whose action is to be dispatched.
	 */
	public static void dispatch(Object map, Visitor visitor, Object key) {
		Action2 action = (Action2)((Map)map).get(key);
		if (action != null)
			action.accept(visitor);
	}

	public static Action2 forItem(Object item) {
		return new ItemAction(item);
	}

	public static Action2 forValue(Object value) {
		return new ValueAction(value);
	}

	public static Action2 forPair(Object key, Object value) {
		return new PairAction(key, value);
	}
}
