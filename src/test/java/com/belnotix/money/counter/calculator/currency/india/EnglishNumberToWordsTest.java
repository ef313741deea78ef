/*
 * Checks EnglishNumberToWords.convert on small numbers and on the scale words. A group of three
 * digits that is all zeros adds no words.
 */
package com.belnotix.money.counter.calculator.currency.india;

import com.belnotix.money.counter.calculator.currency.india.Activity.EnglishNumberToWords;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

// The total in words, as shown under the counter's total
public class EnglishNumberToWordsTest {

    @Test
    public void unitsTeensAndTens() {
        assertEquals("zero", EnglishNumberToWords.convert(0));
        assertEquals("seven", EnglishNumberToWords.convert(7));
        assertEquals("thirteen", EnglishNumberToWords.convert(13));
        assertEquals("forty", EnglishNumberToWords.convert(40));
        assertEquals("ninety nine", EnglishNumberToWords.convert(99));
    }

    @Test
    public void scalesSkipTheirEmptyParts() {
        assertEquals("one hundred", EnglishNumberToWords.convert(100));
        // 2005 splits into 2 and 005, so the empty hundreds of 005 give nothing and just "five"
        // follows "two thousand".
        assertEquals("two thousand five", EnglishNumberToWords.convert(2005));
        assertEquals("one hundred twelve thousand three hundred forty five", EnglishNumberToWords.convert(112345));
        assertEquals("one million", EnglishNumberToWords.convert(1000000));
        // 3,002,000,001 is beyond int, so a long is passed. Its zero thousands group is skipped.
        assertEquals("three billion two million one", EnglishNumberToWords.convert(3002000001L));
    }
}
