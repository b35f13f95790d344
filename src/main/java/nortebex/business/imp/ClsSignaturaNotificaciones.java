package nortebex.business.imp;

/**
 * Segella els documents PENDENT de tipus N.
 */
public class ClsSignaturaNotificaciones extends ClsSignaturaResoluciones {

	public ClsSignaturaNotificaciones() {
		super("N", "Notificacions signades: ");
	}
}
