/*
 * Joins ObjectReader and ObjectSerializer so one object both reads and writes a type.
 */
package com.meltalor.serialization;

import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectSerializer;

public interface ProtocolSerializer extends ObjectReader, ObjectSerializer
{
}
