/*
 * Supplies a side sheet's hidden peek height and its slide distance.
 */
package sheet;

/**
 * Offsets of a side sheet: where it rests hidden and how far it slides in.
 */
public interface SheetHandler {

    int getPeekHeight();

    int getSwipeRange();
}
