/*
 * Keeps the title, heading and settings given at construction and returns them through the
 * AllocationType getters. It gives no message formats and always reports that it is not a
 * settlement.
 */
package com.meltalor.a.editors;

 abstract class AbstractDescribedCategory extends AllocationType {
    private String title;
    private String subtitle;
    private AllocationSettings category;

    public AbstractDescribedCategory(String title, String subtitle,
                                     AllocationSettings category) {

        this.category = category;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public String getWindowTitle() {
        return title;
    }

    @Override
    public String getHeading() {
        return subtitle;
    }

    @Override
    public AllocationSettings getSettings() {
        return category;
    }

    @Override
    public MessageFormats getMessages() {
        // Subclasses that need message formats must override this, because callers get null from
        // here.
        return null;
    }

    @Override
    public boolean isSettlement() {
        return false;
    }
}
