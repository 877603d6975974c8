/* State of the logout button's string decoder (DataProductionActivity), with the fields it uses; it decodes nothing. */
package com.pelretia;

public class File {
    public int key;
    public int index;
}
