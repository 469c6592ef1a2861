package decoder;

/**
 * What a DecoderFactory makes.
 */
public interface Decoder {
}
