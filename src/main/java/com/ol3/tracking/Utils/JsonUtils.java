/*
 * Reads a whole stream into one string and closes it.
 */
package com.ol3.tracking.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonUtils {
    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        // readLine drops line breaks, so a body sent as the lines "[1," and "2]" comes back as
        // "[1,2]".
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();

        // Turns each HTML apostrophe entity back into a plain quote character.
        return result.replace("&#39;","'");
    }
}
