package app.model;

/**
 * The item that ItemListener's callbacks carry.
 */
public class Item {
}
