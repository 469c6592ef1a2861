package streamdecoder;

import decoder.Decoder;

/**
 * The decoder that StreamDecoderFactory makes.
 */
public class StreamDecoder implements Decoder {
}
