/*
 * Returns "Hola, " followed by NameFormatter's result, so any exception from format reaches the
 * caller unchanged.
 */
package es.ralranor.demo;

/**
 * Example bean that the example context profiles. It calls NameFormatter, so each greeting is
 * stored as a root request with a nested one.
 */
public class Greeter {

    private final NameFormatter nameFormatter;

    public Greeter(NameFormatter nameFormatter) {
        this.nameFormatter = nameFormatter;
    }

    public String greet(String name) {
        return "Hola, " + nameFormatter.format(name);
    }
}
