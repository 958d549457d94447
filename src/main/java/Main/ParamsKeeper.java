package Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Класс, предоставляющий доступ к базе данных на устройстве.
 * 
 */
class ParamsKeeper {
    /**
     * Ссылка на RecordStore в базе данных.
     */
    private RecordStore m_objRecordStore;
    /**
     * Ссылка на RecordEnumeration для перечисления элементов в RecordStore.
     */
    private RecordEnumeration m_objEnumeration;

    /**
     * Конструктор, который создаёт объект и проводит подсоединение к базе.
     */
    public ParamsKeeper() {
        try {
        	// The enumeration keeps itself updated, so it reflects later adds and deletes; each
        	// method resets it before scanning.
        	m_objRecordStore = RecordStore.openRecordStore("Acmesoft Tetris", true);
        	m_objEnumeration = m_objRecordStore.enumerateRecords(null, null, true);
        }
        catch(Exception e) {
        	System.out.println(e);
        }
    }

    /**
     * Deletes only the first record whose name matches; returns false when none matches or on
     * error.
     */
    public boolean deleteParam(String strParamName) {
    	try {
            m_objEnumeration.reset();
            while(m_objEnumeration.hasNextElement()) {
            	int nRecordID = m_objEnumeration.nextRecordId();
            	ByteArrayInputStream bais = new ByteArrayInputStream(m_objRecordStore.getRecord(nRecordID));
            	DataInputStream dis = new DataInputStream(bais);

            	// Each record holds the name as UTF followed by the value as UTF; only the name is
            	// read here.
            	if(dis.readUTF().equals(strParamName)) {
            		m_objRecordStore.deleteRecord(nRecordID);
            		return true;
            	}
            }
    	}
    	catch(Exception e) {
    		System.out.println(e);
    	}

    	return false;
    }

    /**
     * Метод, который читает значение параметра из базы данных.
     * 
     * @param strParamName имя параметра
     * @param strDefaultValue значение по умолчанию
     * @return значение из базы данных, значение по умолчанию или null при ошибке
     */
    public String getParam(String strParamName, String strDefaultValue) {
    	try {
            m_objEnumeration.reset();
            while(m_objEnumeration.hasNextElement()) {
            	ByteArrayInputStream bais = new ByteArrayInputStream(m_objEnumeration.nextRecord());
            	DataInputStream dis = new DataInputStream(bais);
            	
            	if(dis.readUTF().equals(strParamName))
            		return dis.readUTF();
            }
    	}
    	catch(Exception e) {
    		System.out.println(e);
    		return null;
    	}

        return strDefaultValue;
    }

    /**
     * Метод, который записывает значение параметра в базу данных.
     * 
     * @param strParamName имя параметра
     * @param strValue значение параметра
     */
    public void setParam(String strParamName, String strValue) {
    	try {
            m_objEnumeration.reset();
            while(m_objEnumeration.hasNextElement()) {
            	int nRecordID = m_objEnumeration.nextRecordId();

            	ByteArrayInputStream bais = new ByteArrayInputStream(m_objRecordStore.getRecord(nRecordID));
            	DataInputStream dis = new DataInputStream(bais);
            	
            	if(dis.readUTF().equals(strParamName)) {
            		// The old record is removed before the new one is added, so a failing add
            		// leaves the parameter absent, and its record ID changes.
            		m_objRecordStore.deleteRecord(nRecordID);
            		break;
            	}
            }

        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	DataOutputStream dos = new DataOutputStream(baos);
        	
        	dos.writeUTF(strParamName);
            dos.writeUTF(strValue);

        	m_objRecordStore.addRecord(baos.toByteArray(), 0, baos.size());
    	}
    	catch(Exception e) {
    		System.out.println(e);
    	}
    }
}
