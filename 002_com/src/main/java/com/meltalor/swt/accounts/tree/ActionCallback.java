/*
 * Listener that makes a navigation command re-check its own state whenever the source it is
 * registered on fires. The event argument is ignored.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.util.Listener2;

class ActionCallback implements Listener2
{
    final NavigationActions actions;
    final CommandAction navAction;
    
    ActionCallback(CommandAction action, NavigationActions actions)
    {
        this.navAction = action;
        this.actions = actions;
    }
    
    public void onEvent(Object arg0)
    {
        navAction.updateState();
    }
}
