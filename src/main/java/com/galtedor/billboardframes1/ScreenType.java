/*
 * Identifies which home button was pressed, deciding where picker results go.
 */
package com.galtedor.billboardframes1;

public enum ScreenType {
    FRAMES,
    SHAPES,
    FILM_STRIPS,
    FREE_COLLAGE,
    PIP,
    DESIGNER,
}
