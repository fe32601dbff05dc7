/*
 * Converts a double into a reduced fraction, stored as numerator and denominator strings. It
 * scales the decimal digits up to an integer and divides both parts by their greatest common
 * divisor.
 */
package com.dornenia.activity;

import java.math.BigDecimal;

/**
 * 分数。
 */
class Fraction
{

    private String     numerator;
    private String     denominator;
    final ImageFileHelper owner;

    public Fraction(ImageFileHelper owner, final double value)
    {
        this.owner = owner;
        String tmpString = value + "";
        long denominatorValue = 1;
        BigDecimal divideSource = new BigDecimal(tmpString);
        // Example: 0.75 splits into 0 and 75 and is scaled twice to 75 over 100; gcd 25 then
        // reduces it to 3/4, and 0.0 becomes 0/1 the same way.
        String[] split = divideSource.toString().split("\\.");
        if (split.length == 2)
        {
            int length = split[1].length();
            int i = 0;
            final int carry = 10;
            BigDecimal tempBigDecimal = new BigDecimal(carry);
            while (i < length)
            {
                divideSource = divideSource.multiply(tempBigDecimal);
                denominatorValue *= carry;
                i += 1;
            }

            long gcd = gcd(divideSource.longValue(), denominatorValue);
            divideSource = divideSource.divide(new BigDecimal(gcd));
            denominatorValue /= gcd;
        }

        this.numerator = divideSource.longValue() + "";
        this.denominator = denominatorValue + "";
    }

    /**
     * Euclid's algorithm: returns divisor once it divides value evenly, otherwise recurses on
     * divisor and the remainder.
     */
    private long gcd(long value, long divisor)
    {
        if (value % divisor == 0)
        {
            return divisor;
        }
        else
        {
            return gcd(divisor, value % divisor);
        }
    }

    public String getDenominator()
    {
        return denominator;
    }

    public String getNumerator()
    {
        return numerator;
    }

    @Override
    public String toString()
    {
        return numerator + "/" + denominator;
    }

}
