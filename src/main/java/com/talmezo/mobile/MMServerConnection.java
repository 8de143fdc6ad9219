/*
 * Holds the credentials for a speech server and the IServerConnection built from them, and
 * forwards proxy settings to that connection. The proxy getters and setters keep no state of their
 * own; every value lives on serverConnection. updatePassword replaces that connection with a new
 * one built from the stored server, login and location, carrying over the CDS home and proxy
 * values. Anything still holding the old connection object keeps the old one.
 */
package com.talmezo.mobile;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.IServerConnection;
import com.talmezo.cds.cdslib.ServerConnectionFactory;

public class MMServerConnection
{
	public final String login;
	public String password;
	public final String location;
	public final String server;
	public String logServer;
	/**
	 * Replaced by updatePassword, so a reference taken earlier from getServerConnection goes stale
	 * after a password change.
	 */
	public IServerConnection serverConnection;
	
	public MMServerConnection(String server, String login, String password, String location)
	{
		this.server = server;
		this.login = login;
		this.password = password;
		this.location = location;
		this.serverConnection = ServerConnectionFactory.constructServerConnection(this.server, this.login, this.password, this.location);
	}
	
	public MMAuthentication getProxyAuthenticationScheme()
	{
		// Matches the connection's raw scheme number against each MMAuthentication value; an
		// unmatched number falls back to mmAuthBasic rather than failing.
		for(MMAuthentication auth : MMAuthentication.values())
		{
			if(this.serverConnection.getProxyAuthScheme() == auth.value)
				return auth;
		}
		
		return MMAuthentication.mmAuthBasic;
	}
	
	public boolean getProxyAutoDetect()
	{
		return this.serverConnection.getProxyAutoDetect();
	}
	
	public String getProxyPassword()
	{
		return this.serverConnection.getProxyPassword();
	}
	
	public int getProxyPort()
	{
		return this.serverConnection.getProxyPort();
	}
	
	public String getProxyServer()
	{
		return this.serverConnection.getProxyServer();
	}
	
	public String getProxyUserName()
	{
		return this.serverConnection.getProxyUserName();
	}
	
	public IServerConnection getServerConnection()
	{
		return this.serverConnection;
	}
	
	public void setProxyAuthenticationScheme(MMAuthentication authScheme)
	{
		this.serverConnection.setProxyAuthScheme(authScheme.value);
	}
	
	public void setProxyAutoDetect(boolean autoDetect)
	{
		this.serverConnection.setProxyAutoDetect(autoDetect);
	}
	
	public void setProxyPassword(String password)
	{
		this.serverConnection.setProxyPassword(password);
	}
	
	public void setProxyPort(int port)
	{
		this.serverConnection.setProxyPort(port);
	}
	
	public void setProxyServer(String server)
	{
		this.serverConnection.setProxyServer(server);
	}
	
	public void setProxyUserName(String username)
	{
		this.serverConnection.setProxyUserName(username);
	}
	
	@Override
	public String toString()
	{
		// Prints login, location and server only; the password and proxy values are left out.
		return MMServerConnection.class.getName() + "@" + Integer.toHexString(hashCode()) + ":  login=" + this.login + "  location=" + this.location + "  server=" + this.server;
	}

    public void updatePassword(String password )
    {
        // Stored first because constructServerConnection below reads this.password.
        this.password = password;
        IServerConnection oldConnection = this.serverConnection;
        // Read before the connection is replaced, because it is carried over.
        RefObject oldCdsHome = oldConnection.getCdsHome();
        // The new connection gets the proxy settings applied to the old one through the
        // setters above.
        this.serverConnection = ServerConnectionFactory.constructServerConnection(this.server, this.login, this.password, this.location);
        this.serverConnection.setGlobalCdsHome(oldCdsHome.toString());
        // The scheme is copied as the raw number, so an unknown value is kept as it is instead of
        // becoming mmAuthBasic.
        this.serverConnection.setProxyAuthScheme(oldConnection.getProxyAuthScheme());
        this.serverConnection.setProxyAutoDetect(oldConnection.getProxyAutoDetect());
        this.serverConnection.setProxyServer(oldConnection.getProxyServer());
        this.serverConnection.setProxyPort(oldConnection.getProxyPort());
        this.serverConnection.setProxyUserName(oldConnection.getProxyUserName());
        this.serverConnection.setProxyPassword(oldConnection.getProxyPassword());
    }
}
