/*
 * Builds a 52-character random token: two digits drawn from the current local timestamp and fifty
 * characters from a fixed set of letters, digits and symbols, all picked with one SecureRandom,
 * then shuffled so the timestamp digits can end up anywhere.
 */
package com.example.myvpn;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TokenGenerator {
    private static final int TOKEN_LENGTH = 52;
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()-_=+<>?";
    private static final Locale ENGLISH_LOCALE = Locale.ENGLISH;

    public static String generateToken() {
        SecureRandom random = new SecureRandom();

        String currentDate = new SimpleDateFormat("yyyyMMddHHmmss", ENGLISH_LOCALE)
                .format(new Date());

        StringBuilder token = new StringBuilder();

        token.append(currentDate.charAt(random.nextInt(currentDate.length())));
        token.append(currentDate.charAt(random.nextInt(currentDate.length())));

        // Starts at 2 because the two timestamp digits already fill the first slots, so exactly 50
        // more are appended.
        for (int i = token.length(); i < TOKEN_LENGTH; i++) {
            token.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }

        return shuffleString(token.toString(), random);
    }

    private static String shuffleString(String input, SecureRandom random) {
        char[] tokenArray = input.toCharArray();
        // Each position is swapped with a random index anywhere in the array, which may be the
        // same position.
        for (int i = 0; i < tokenArray.length; i++) {
            int randomIndex = random.nextInt(tokenArray.length);
            char temp = tokenArray[i];
            tokenArray[i] = tokenArray[randomIndex];
            tokenArray[randomIndex] = temp;
        }
        return new String(tokenArray);
    }
}
