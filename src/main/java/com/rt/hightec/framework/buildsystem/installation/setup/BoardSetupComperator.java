/*
 * Orders BoardSetup objects by board name using case-sensitive String.compareTo.
 */
package com.rt.hightec.framework.buildsystem.installation.setup;

import java.util.Comparator;

public class BoardSetupComperator implements Comparator<BoardSetup> {

    @Override
    public int compare(BoardSetup boardSetup1, BoardSetup boardSetup2) {
        final String compare2=boardSetup2.getBoardName();
        final String compare1=boardSetup1.getBoardName();

        final int result = compare1.compareTo(compare2);

        // Clamps the compareTo difference to -1, 0 or 1.
        if( result < 0 )
            return -1;
        else if( result > 0 )
            return 1;
        else 
            return 0;
    }
}
