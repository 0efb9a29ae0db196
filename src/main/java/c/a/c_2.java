package c.a;

// Null checks that throw a NullPointerException, optionally with a message.
public final class c_2 {

    /**
     * Returns the reference unchanged so the check can be used inline, for example in an
     * assignment.
     */
    public static <T> T a(T reference) {
        if(reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }

    public static <T> T a(T reference, String message) {
        if(reference == null) {
            throw new NullPointerException(message);
        } else {
            return reference;
        }
    }

    // The template must contain exactly one "%s", which is replaced by the argument.
    public static <T> T a(T reference, String template, Object arg) {
        if(reference == null) {
            // The template is only checked once the reference is null, so a bad template passes
            // silently on non-null input.
            if(!template.contains("%s")) {
                throw new IllegalArgumentException("errorMessageTemplate has no format specifiers");
            } else if(template.indexOf("%s") != template.lastIndexOf("%s")) {
                throw new IllegalArgumentException("errorMessageTemplate has more than one format specifier");
            } else {
                // A Class argument is shown by its canonical name rather than its toString form.
                String argText = arg instanceof Class ? ((Class)arg).getCanonicalName() : String.valueOf(arg);
                throw new NullPointerException(template.replace("%s", argText));
            }
        } else {
            return reference;
        }
    }
}
