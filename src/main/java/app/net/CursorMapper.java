/*
 * Builds one domain object from the row a Cursor currently points at, using the class's TableInfo
 * to match column names to fields and then attaching link objects to its relation fields. The
 * caller must move the cursor onto a row first. A null cursor, a row with no columns or any
 * exception yields null.
 */
package app.net;

import android.database.Cursor;

import java.util.Collection;

public class CursorMapper {
    public static <T> T mapCursor(Cursor cursor, Class<T> domainClass, SqliteDao dao){
        if(cursor!=null){
            try{
                TableInfo tableInfo = TableInfo.getTableInfo(domainClass);
                int columnCount = cursor.getColumnCount();
                if(columnCount>0){
                    // Needs an accessible no-argument constructor; otherwise newInstance throws
                    // and the catch below turns that into a null result.
                    T domain = domainClass.newInstance();
                    for(int i=0;i<columnCount;i++){
                        String columnName = cursor.getColumnName(i);
                        ColumnField field = tableInfo.propertyColumns.get(columnName);
                        if(field!=null){
                            // Every value is read as a string, so converting it to the field's
                            // type is left to setValue; columns matching neither a property nor
                            // the id column are skipped.
                            field.setValue(domain, cursor.getString(i));
                        }else if(tableInfo.getIdColumn().getColumn().equals(columnName)){
                            tableInfo.getIdColumn().setValue(domain, cursor.getString(i));
                        }
                    }
                    Collection<ManyToOneField> onetomanyFields = tableInfo.oneToManyMap.values();
                    for(ManyToOneField f:onetomanyFields){
                        if(f.getDataType()== ManyToOneLink.class){
                            f.setValue(domain, new ManyToOneLink<>(domain, domainClass,f.getRelatedClass(),dao));
                        }
                    }
                    Collection<OneToManyField> manyToOneFields = tableInfo.manyToOneMap.values();
                    for(OneToManyField f:manyToOneFields){
                        if(f.getDataType()== OneToManyLink.class){
                            f.setValue(domain, new OneToManyLink<>(domain, domainClass, f.getRelatedClass(), dao));
                        }
                    }
                    return domain;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
}
