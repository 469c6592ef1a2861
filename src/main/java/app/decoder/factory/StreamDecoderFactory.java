/*
 * Plugs StreamDecoder into the DecoderFactory creation hook, so callers receive stream decoders.
 */
package app.decoder.factory;

import decoder.Decoder;
import decoderfactory.DecoderFactory;
import streamdecoder.StreamDecoder;

public class StreamDecoderFactory extends DecoderFactory {
    @Override
    public final Decoder createDecoder() {
        // Builds a new decoder on each call; none is cached or shared.
        return new StreamDecoder();
    }
}
