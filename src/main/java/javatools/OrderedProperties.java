package javatools;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

//
// An OrderedProperties object stores property keys in the same order
// as they are entered into the list.
//
//===================================
//
public final class OrderedProperties extends Properties
{
	/**
	 * Holds each key once, in first-insertion order, alongside the table that Properties keeps.
	 */
	private Vector keyOrder = new Vector();


	//
	//===================
	// Returns an Enumeration of the keys of the Properties object.
	// The keys are returned in the same order in which they were
	// added to the Properties, rather than in the random order
	// returned by the usual Properties.keys() method.
	//
	public final synchronized Enumeration keys()
	{
		// Returns the order list rather than the table's keys; other Properties methods that use
		// keys() see this order.
		return keyOrder.elements();
	}


	//===========================
	// Returns an Enumeration of the property names in this Properties object,
	// in insertion order.  Overrides Properties.propertyNames().
	//
	public final Enumeration propertyNames()
	{
		return keyOrder.elements();
	}


	//===========================
	// Sets a property, and keeps track of the key insertion order.
	// @param key Property name.
	// @param value Property value.
	//
	public final synchronized Object put(Object key, Object value)
	{
		Object returnValue = super.put(key,value);

		// Record the key in the ordered list only when it is new.

		if (returnValue == null)
		{
			// A null previous value means the key was new, so replacing a value keeps its original
			// position.
			keyOrder.add(key);
		}

		return returnValue;
	}


	//===========================
	// Removes a property, and removes the key from the ordered property list.
	// @param key Property name of the value to be removed
	// @return The old value of the removed property, if it existed
	//
	public final synchronized Object remove(Object key)
	{
		Object returnValue = super.remove(key);

		// keep the ordered key list in step with the properties

		if (returnValue != null)
		{
			// Removal from the order list happens only when the key was present, keeping both in
			// step.
			keyOrder.remove(key);
		}

		return returnValue;
	}
}
