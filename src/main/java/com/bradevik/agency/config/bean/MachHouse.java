/*
 * Groups an estate name, building number, area and price, all kept as strings, so no number format
 * is checked or parsed here. The four-argument constructor fills every field in one step, while
 * the no-argument constructor leaves all four null for the setters to fill.
 */
package com.bradevik.agency.config.bean;

public class MachHouse {
    private String plot;    //小区名
    private String house_num;   //楼号
    private String square;  //面积
    private String price;   //价格

    public MachHouse() {
    }

    public MachHouse(String plot, String house_num, String square, String price) {
        this.plot = plot;
        this.house_num = house_num;
        this.square = square;
        this.price = price;
    }

    public String getHouse_num() {
        return house_num;
    }

    public String getPlot() {
        return plot;
    }

    public String getPrice() {
        return price;
    }

    public String getSquare() {
        return square;
    }

    public void setHouse_num(String house_num) {
        this.house_num = house_num;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null prints as 'null' and an empty string
        // as '' in log output.
        return "MachHouse{" +
                "plot='" + plot + '\'' +
                ", house_num='" + house_num + '\'' +
                ", square='" + square + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
