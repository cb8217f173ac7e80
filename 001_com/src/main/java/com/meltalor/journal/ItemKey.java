package com.meltalor.journal;

/**
 * One numbering entry of NumberingState: the format code and the next number.
 */
class ItemKey
{
    String label;
    int number;

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof ItemKey)
        {
            ItemKey that = (ItemKey) obj;
            return number == that.number
                && (label == null ? that.label == null : label.equals(that.label));
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return (label == null ? 0 : label.hashCode()) * 31 + number;
    }
}
