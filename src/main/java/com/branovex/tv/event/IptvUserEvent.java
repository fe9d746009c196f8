/*
 * Empty class, so an instance carries no data beyond its type.
 */
package com.branovex.tv.event;

public class IptvUserEvent {
}
