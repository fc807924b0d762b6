/*
 * Gives keys made of three ints an order in which the first value decides, then the second, then
 * the third; equals, sameKey and hashCode use the same three values, so keys that compare as 0 are
 * equal.
 */
package com.qq.reader.readengine.kernel;

public abstract class OrderedKey
  implements Comparable
{
  public abstract int getFirst();

  public abstract int getSecond();

  public abstract int getThird();

  @Override
  public int compareTo(Object o)
  {
    return compareKey((OrderedKey)o);
  }

  /**
   * Returns the difference at the first value that differs, so only its sign matters; e.g. (2,5,1)
   * against (2,3,9) gives 5 - 3 = 2, after the first values tie.
   */
  public int compareKey(OrderedKey other)
  {
    int i = getFirst() - other.getFirst();
    if (i != 0)
      return i;
    int j = getSecond() - other.getSecond();
    if (j != 0)
      return j;
    return getThird() - other.getThird();
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this)
      return true;
    if (!(o instanceof OrderedKey))
      return false;
    OrderedKey other = (OrderedKey)o;
    return (getFirst() == other.getFirst()) && (getSecond() == other.getSecond()) && (getThird() == other.getThird());
  }

  @Override
  public int hashCode()
  {
    // Shifts the first value by 16 and the second by 8, so keys that are equal always get the same
    // hash.
    return (getFirst() << 16) + (getSecond() << 8) + getThird();
  }

  public boolean sameKey(OrderedKey other)
  {
    return (getFirst() == other.getFirst()) && (getSecond() == other.getSecond()) && (getThird() == other.getThird());
  }
}
