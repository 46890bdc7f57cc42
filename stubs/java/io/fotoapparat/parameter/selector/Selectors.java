// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.parameter.selector;

import java.util.Collection;

/**
 * Combines selectors.
 */
public class Selectors {

    /**
     * Returns the result of the first function that selects something, or null if none does.
     */
    @SafeVarargs
    public static <Input, Output> SelectorFunction<Input, Output> firstAvailable(
            final SelectorFunction<Input, Output>... functions) {
        return new SelectorFunction<Input, Output>() {
            @Override
            public Output select(Input input) {
                for (SelectorFunction<Input, Output> function : functions) {
                    Output output = function.select(input);
                    if (output != null) {
                        return output;
                    }
                }
                return null;
            }
        };
    }

    /**
     * Selects the given value when the camera offers it, otherwise nothing.
     */
    static <T> SelectorFunction<Collection<T>, T> single(final T value) {
        return new SelectorFunction<Collection<T>, T>() {
            @Override
            public T select(Collection<T> items) {
                return items.contains(value) ? value : null;
            }
        };
    }
}
