/*
 * Upper-cases only the first character; a null name throws NullPointerException from length(), not
 * IllegalArgumentException.
 */
package es.ralranor.demo;

/**
 * Example bean called by Greeter. An empty name throws, which the profiler stores as a failure.
 */
public class NameFormatter {

    public String format(String name) {
        if (name.length() == 0) {
            throw new IllegalArgumentException("Empty name");
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
