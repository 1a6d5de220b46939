package com.fr.design.mainframe.drag;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Serializable;

/**
 * Carries an object of the designer in a drag inside the program, as a flavor of the object's own
 * class.
 */
public class SerializableTransferable implements Transferable {
	private Serializable object;
	private DataFlavor flavor;

	public SerializableTransferable(Serializable object) {
		this.object = object;
		// The flavor is built from the object's runtime class, so only a target asking for exactly
		// that class gets the object. A null object throws here.
		this.flavor = new DataFlavor(object.getClass(), object.getClass().getName());
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {flavor};
	}

	public boolean isDataFlavorSupported(DataFlavor dataFlavor) {
		return flavor.equals(dataFlavor);
	}

	public Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(dataFlavor)) {
			throw new UnsupportedFlavorException(dataFlavor);
		}
		// The held instance itself is returned.
		return object;
	}
}
