package nortebex.ejb;

import javax.ejb.EJBLocalObject;

/**
 * Local view for callers in the same container; exposes only ping.
 */
public interface AJGServiceLocal extends EJBLocalObject {

	/**
	 * @param cadena cadena de test String
	 * @return cadena de tornada amb el ping
	 * 
	 */
	String ping(String cadena);
	
	
}
