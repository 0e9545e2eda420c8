/*
 * Defines one table from the annotated Item class and fills it by extending DBInstaller, which
 * takes the table list from getTables and passes a connection to initializeData. main starts the
 * run with the command-line arguments. After the inserts, the rows are read back ordered by price
 * and each name and price is printed.
 */
package example;

import mineno.util.DBUtils;
import mineno.util.HandlerFactory;
import mineno.util.TableHandler;
import mineno.util.Tables;
import mineno.util.annotation.Column;
import mineno.util.annotation.ColumnType;
import mineno.util.annotation.Table;
import mineno.util.exec.DBInstaller;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * Example caller of DBInstaller: creates the ITEM table and loads three items into it.
 */
public class ItemInstaller extends DBInstaller {

    @Table
    public static class Item {
        @Column(length = 20)
        protected String name;

        @Column(type = ColumnType.NUMERIC)
        protected Integer price;

        public Item(String name, Integer price) {
            this.name = name;
            this.price = price;
        }
    }

    @Override
    protected Tables getTables() {
        Tables tables = new Tables();
        tables.addTableDefinition(Item.class);
        return tables;
    }

    @Override
    protected void initializeData(Connection con, boolean bIgnore) {
        TableHandler handler = HandlerFactory.getHandler(con);
        try {
            handler.insert(new Item("apple", 100));
            handler.insert(new Item("banana", 250));
            handler.insert(new Item("cherry", 700));

            // Rows come back as maps keyed by column name, here NAME and PRICE; with prices 100,
            // 250 and 700 the lines print apple, banana, then cherry.
            for (Map<String, Object> row : DBUtils.execute(con, "SELECT NAME, PRICE FROM ITEM ORDER BY PRICE", null)) {
                System.out.println(row.get("NAME") + " " + row.get("PRICE"));
            }
        } catch (SQLException e) {
            // A failed insert or query is printed here and not rethrown.
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception {
        new ItemInstaller().run(args);
    }
}
