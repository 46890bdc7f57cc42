// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.parameter.selector;

/**
 * Picks one value (e.g. a size or a mode) out of what the camera offers.
 *
 * @param <Input>  what the camera offers, usually a collection.
 * @param <Output> the chosen value, or null when nothing fits.
 */
public interface SelectorFunction<Input, Output> {

    Output select(Input input);
}
