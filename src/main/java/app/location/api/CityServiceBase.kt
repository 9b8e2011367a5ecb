package app.location.api

/**
 * Marker for the city services.
 */
interface CityServiceBase
