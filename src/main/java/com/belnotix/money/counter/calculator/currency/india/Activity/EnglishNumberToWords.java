/*
 * Spells a whole number that is not negative in English words by recursion. words splits off the
 * largest scale that fits and spells the quotient and the remainder separately. join puts them
 * together with a space, unless the remainder is zero. convert handles zero itself, because words
 * would give an empty string for it. No "and" and no hyphens are added.
 */
package com.belnotix.money.counter.calculator.currency.india.Activity;

public class EnglishNumberToWords {

    private static final String[] UNITS = {"", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
            "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"};
    private static final long[] SCALES = {1000000000L, 1000000L, 1000L};
    private static final String[] SCALE_NAMES = {" billion", " million", " thousand"};

    public static String convert(long number) {
        if (number == 0) {
            return "zero";
        }
        return words(number);
    }

    private static String words(long number) {
        for (int i = 0; i < SCALES.length; i++) {
            if (number >= SCALES[i]) {
                // For example, 1,234,005 gives "one million" joined with 234005, which gives "two
                // hundred thirty four thousand" joined with "five". Quotients of 1000 billion or
                // more recurse, so 2,000,000,000,000 reads "two thousand billion".
                return join(words(number / SCALES[i]) + SCALE_NAMES[i], number % SCALES[i]);
            }
        }
        if (number >= 100) {
            // Here the number is below 1000, so number / 100 is always 1 to 9.
            return join(UNITS[(int) (number / 100)] + " hundred", number % 100);
        }
        if (number >= 20) {
            // The number is 20 to 99 here, so the index is 2 to 9. For 47, "forty" is joined with
            // "seven".
            return join(TENS[(int) (number / 10)], number % 10);
        }
        // Only 1 to 19 reach this line from convert. A negative input skips every branch and
        // reaches this line with a negative index, which throws.
        return UNITS[(int) number];
    }

    private static String join(String head, long rest) {
        return rest == 0 ? head : head + " " + words(rest);
    }
}
