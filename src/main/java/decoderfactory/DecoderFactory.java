/*
 * Abstract factory whose only method returns a Decoder; each subclass chooses the type.
 */
package decoderfactory;

import decoder.Decoder;

/**
 * Makes decoders; each subclass picks the kind.
 */
public abstract class DecoderFactory {
    public abstract Decoder createDecoder();
}
