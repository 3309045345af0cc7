/*
 * Plain holder for one saved place: server id, location text, latitude and longitude as strings,
 * name, address and details. The list screen builds it with the no-argument constructor and
 * setters and reads it through the getters. The search filter reads _name directly, so that field
 * must be non-null for filtering.
 */
package com.galmera.mapimo;

public class SaveItem {
/**
 * Package-private, so code in this package such as the search filter can read _name without the
 * getter.
 */
String _loc;
String _lat;
String _lon;
String _name;
String _address;
String _details;
/**
 * The server's id; it stays 0 under constructors that take none.
 */
int _id;
String _msg;
public String get_details() {
	return _details;
}
public void set_details(String _details) {
	this._details = _details;
}
public SaveItem()
{	}
public SaveItem(int id, String loc, String lat, String lon,String name, 
		String address) 
{
	this._id = id;
	this._loc = loc;
	this._lat = lat;
	this._lon = lon;
	this._name = name;
	this._address = address;	
}
public SaveItem(int id, String loc, String lat, String lon,String details) 
{
	this._id = id;
	this._loc = loc;
	this._lat = lat;
	this._lon = lon;
	this._details = details;
}
public SaveItem(int id, String name)
{
	this._id = id;
	this._name = name;
}
public SaveItem(String loc, String lat, String lon, 
		String name, String address) 
	{
	this._loc = loc;
	this._lat = lat;
	this._lon = lon;
	this._name = name;
	this._address = address;	
}
public SaveItem(String loc, String lat, String lon, 
		String details) 
	{
	this._loc = loc;
	this._lat = lat;
	this._lon = lon;
	this._details = details;	
}
public SaveItem(String name)
{	
	this._name = name;
}

public int getID()
{
	return this._id;
}

public String getLoc()
{
	return this._loc;
}

public String getLat()
{
	return this._lat;
}

public String getLon()
{
	return this._lon;
}
public String getName()
{
	return this._name;
}
public String getAddress()
{
	return this._address;
}
public void setID(int id)
{
	this._id = id;
}


public void setLoc(String location)
{
	this._loc = location;
}

public void setLat(String latitude)
{
	this._lat = latitude;
}
public void setLon(String longitude)
{
	this._lon = longitude;
}
public void setName(String name)
{
	this._name = name;
}
public void setAddress(String address)
{
	this._address = address;
}


}
