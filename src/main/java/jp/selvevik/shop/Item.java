/*
 * Plain holder; the constructor's type and time arguments fill kind and count.
 */
package jp.selvevik.shop;

public class Item
{
    public String label;
    int kind;
    public int count;

    public Item( String label, int type, int time )
    {
       this.label = label;
       this.kind = type;
       this.count = time;
    }
}
