package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;

import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/** Reaches the global factory of a launched server, and is its client stub.
  */
public class CATGlobalFactoryIDLHelper extends ObjectImpl {
  /** The global factory registered under marker on host's ORB (port: setting catweb.orb.port, default 2809). */
  public static CATGlobalFactoryIDLHelper bind(String marker, String host) {
    String address = "corbaloc::" + CommonSupport.getServerHost(host) + ":" + Integer.getInteger("catweb.orb.port", 2809) + "/" + marker;
    CATGlobalFactoryIDLHelper factory = new CATGlobalFactoryIDLHelper();
    factory._set_delegate(((ObjectImpl) CorbaServices.getORB().string_to_object(address))._get_delegate());
    return factory;
  }

  /** Creates the factory name from library. */
  public org.omg.CORBA.Object createFactory(String name, String library) {
    OutputStream out = _request("createFactory", true);
    out.write_string(name);
    out.write_string(library);
    try {
      return _invoke(out).read_Object();
    } catch (org.omg.CORBA.portable.RemarshalException e) {
      return createFactory(name, library); // forwarded: ask again
    } catch (org.omg.CORBA.portable.ApplicationException e) {
      throw new org.omg.CORBA.UNKNOWN(e.getId());
    }
  }

  /** The repository ids of a global factory. */
  public String[] _ids() { return new String[] {"IDL:CATGlobalFactoryIDL:1.0"}; }
}
