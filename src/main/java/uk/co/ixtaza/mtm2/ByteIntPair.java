/*
 * Holds a byte kind together with an int amount as one mutable pair.
 */
package uk.co.ixtaza.mtm2;

class ByteIntPair
{
    public byte kind;
    public int amount;

    public ByteIntPair(final byte kind, final int amount)
    {
        this.kind = kind;
        this.amount = amount;
    }
}
